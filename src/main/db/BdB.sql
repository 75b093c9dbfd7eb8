-- The word database that the app copies from its assets (databases/BdB) on first start.
-- mnt: one row a phrase; sct: the one settings row, as at a first start.
CREATE TABLE mnt (
    _id INTEGER PRIMARY KEY,
    ph TEXT, mea TEXT, pro TEXT, vl INTEGER,
    rfq INTEGER DEFAULT 0, dlr INTEGER DEFAULT 0, uio INTEGER DEFAULT 0, uit INTEGER DEFAULT 0,
    vcu TEXT DEFAULT 'a', dta INTEGER DEFAULT 0, fav INTEGER DEFAULT 0, otr INTEGER DEFAULT 0,
    ott TEXT DEFAULT ' ', odt INTEGER DEFAULT 0, nw INTEGER DEFAULT 0, len INTEGER DEFAULT 0
);
CREATE TABLE sct (
    _id INTEGER PRIMARY KEY,
    cd INTEGER, fda INTEGER, noq INTEGER, sio INTEGER, sit INTEGER,
    svc TEXT, sxt TEXT, noa INTEGER, sor INTEGER, nsc INTEGER
);
INSERT INTO sct VALUES (1, 0, 0, 0, 1, 0, '', '', 0, 0, 0);
INSERT INTO mnt (ph, mea, pro, vl) VALUES
    ('שלום', 'peace; hello', 'sholem', 1),
    ('יאָ', 'yes', 'yo', 1),
    ('ניין', 'no', 'neyn', 1),
    ('אַ דאַנק', 'thank you', 'a dank', 1),
    ('גוט מאָרגן', 'good morning', 'gut morgn', 2),
    ('גוטע נאַכט', 'good night', 'gute nakht', 2),
    ('ביטע', 'please', 'bite', 2),
    ('וואַסער', 'water', 'vaser', 2),
    ('ברויט', 'bread', 'broyt', 3),
    ('הויז', 'house', 'hoyz', 3),
    ('בוך', 'book', 'bukh', 3),
    ('קינד', 'child', 'kind', 3),
    ('מאַמע', 'mother', 'mame', 4),
    ('טאַטע', 'father', 'tate', 4),
    ('פֿרײַנד', 'friend', 'fraynd', 4),
    ('שטאָט', 'city', 'shtot', 4),
    ('ווי הייסטו?', 'what is your name?', 'vi heystu?', 5),
    ('ווי גייט עס?', 'how are you?', 'vi geyt es?', 5),
    ('איך ווייס נישט', 'I don''t know', 'ikh veys nisht', 5),
    ('זײַ געזונט', 'goodbye, be well', 'zay gezunt', 6),
    ('מזל טובֿ', 'congratulations', 'mazl tov', 6),
    ('אַ גוטן טאָג', 'good day', 'a gutn tog', 6),
    ('איך האָב דיך ליב', 'I love you', 'ikh hob dikh lib', 7),
    ('וווּ איז די באַן?', 'where is the train?', 'vu iz di ban?', 7),
    ('דאָס איז גוט', 'that is good', 'dos iz gut', 7);
-- nw: the phrase's word count; len: the meaning's length.
UPDATE mnt SET nw = length(ph) - length(replace(ph, ' ', '')) + 1, len = length(mea);
